// Stand-in for the FusedLocationProvider B4A library (uk.co.martinpearman.b4a.fusedlocationprovider): the
// parameters of a location updates request (interval, priority, smallest displacement).
package uk.co.martinpearman.b4a.fusedlocationprovider;

import anywheresoftware.b4a.AbsObjectWrapper;

public class LocationRequest extends AbsObjectWrapper<Object> {
    static class Request {
        long interval = 3600000;
        int priority = 102;
        float displacement;
    }

    private Request r() {
        return (Request) getObject();
    }

    public void Initialize() {
        setObject(new Request());
    }

    public void SetInterval(long ms) {
        r().interval = ms;
    }

    /** 100 high accuracy, 102 balanced, 104 low power, 105 passive. */
    public void SetPriority(int priority) {
        r().priority = priority;
    }

    public void SetSmallestDisplacement(float meters) {
        r().displacement = meters;
    }
}
