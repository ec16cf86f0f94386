/*
 * Deadline timer: start sets now plus the delay, and expired is true only strictly afterwards.
 */
package it.solvanor.library;

public class Timer{
    long m_Timer = 0;
    public void start(long milliseconds){
        m_Timer = System.currentTimeMillis() + milliseconds;
    }
    public boolean expired(){
        return  (System.currentTimeMillis() > m_Timer);
    }
}
