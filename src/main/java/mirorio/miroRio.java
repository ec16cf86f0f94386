/*
 * Shows error, warning, success or information toasts by passing each message and the application
 * context to static MyDynamicToast helpers.
 */
package mirorio;

import anywheresoftware.b4a.BA;

import com.desai.vatsal.mydynamictoast.MyDynamicToast;

@BA.Author("Github: Alex Carter, Wrapped by: Sam Porter")
@BA.ShortName("DynamicToast")
@BA.Version(1.00f)
public class miroRio {
    private BA ba;
    private MyDynamicToast toast;


    /**
     * Delegates to the two-argument initializer, passing null as the second argument.
     */
    public void Initialize(BA ba){
        _initialize(ba,null);
    }

    public void _initialize(BA ba,Object object){
        this.ba=ba;
    }


    /**
     * The toast is shown at once rather than stored; the three methods below differ only in toast
     * style.
     */
    public void setErrorMessageToast(String message){
        MyDynamicToast.errorMessage(BA.applicationContext,message);
    }

    public void setWarningMessageToast(String message){
        MyDynamicToast.warningMessage(BA.applicationContext,message);
    }

    public void setSuccessMessageToast(String message){
        MyDynamicToast.successMessage(BA.applicationContext,message);
    }
    public void setInformationMessageToast(String message){
        MyDynamicToast.informationMessage(BA.applicationContext,message);
    }

}
