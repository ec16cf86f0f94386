/*
 * Links a list of EditText fields into a keyboard and focus chain and can show their order for a
 * while. _initialize stores the fields, sets each IME action to Next (Done on the last unless
 * _repeat) and wires the up/down/left/right/forward focus ids between neighbours, wrapping from
 * last to first when _repeat is true. _showorder saves each field's text and replaces it with its
 * 1-based position. _hideorder puts the saved texts back. So _showorder must run before
 * _hideorder, which reads the saved texts by index.
 */
package it.dalbenia.distributori.automatici;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class forder extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub lookup table shared by all instances; loaded by the first instance, reused by later
     * ones.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates this instance's BA only once, then runs class_globals, directly in shell mode or as
     * an event otherwise.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "it.dalbenia.distributori.automatici.forder");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", forder.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * EditText objects in focus order, as passed to _initialize.
 */
public anywheresoftware.b4a.objects.collections.List _fields = null;
/**
 * View ids of _fields at the same indexes; filled before any focus link is set.
 */
public anywheresoftware.b4a.objects.collections.List _fieldids = null;
/**
 * Texts saved by _showorder, one per field, in field order.
 */
public anywheresoftware.b4a.objects.collections.List _fieldstext = null;
/**
 * When true, focus wraps around and no field gets the Done action.
 */
public boolean _repeat = false;
/**
 * True between _showorder and _hideorder.
 */
public boolean _ordervisible = false;
public b4a.example.dateutils _dateutils = null;
public it.dalbenia.distributori.automatici.main _main = null;
public it.dalbenia.distributori.automatici.act_scelta_chiave _act_scelta_chiave = null;
public it.dalbenia.distributori.automatici.act_webapp _act_webapp = null;
public it.dalbenia.distributori.automatici.servicegps _servicegps = null;
public it.dalbenia.distributori.automatici.act_permessi _act_permessi = null;
public it.dalbenia.distributori.automatici.act_insertimei _act_insertimei = null;
public it.dalbenia.distributori.automatici.act_salvacodiceazienda _act_salvacodiceazienda = null;
public it.dalbenia.distributori.automatici.act_richiesta_codice_azienda _act_richiesta_codice_azienda = null;
public it.dalbenia.distributori.automatici.act_richiesta_nuova_registrazione _act_richiesta_nuova_registrazione = null;
public it.dalbenia.distributori.automatici.firebasemessaging _firebasemessaging = null;
public it.dalbenia.distributori.automatici.act_assistenza _act_assistenza = null;
public it.dalbenia.distributori.automatici.act_autorizzato_bluered _act_autorizzato_bluered = null;
public it.dalbenia.distributori.automatici.act_autorizzato_bt6000 _act_autorizzato_bt6000 = null;
public it.dalbenia.distributori.automatici.act_autorizzato_obrenex _act_autorizzato_obrenex = null;
public it.dalbenia.distributori.automatici.act_autorizzato_new _act_autorizzato_new = null;
public it.dalbenia.distributori.automatici.act_autorizzato2_bt6000 _act_autorizzato2_bt6000 = null;
public it.dalbenia.distributori.automatici.act_fas _act_fas = null;
public it.dalbenia.distributori.automatici.act_inserimento_manuale _act_inserimento_manuale = null;
public it.dalbenia.distributori.automatici.act_manitronica _act_manitronica = null;
public it.dalbenia.distributori.automatici.act_marte _act_marte = null;
public it.dalbenia.distributori.automatici.act_matipay _act_matipay = null;
public it.dalbenia.distributori.automatici.act_messaggio _act_messaggio = null;
public it.dalbenia.distributori.automatici.act_parametri_bluered _act_parametri_bluered = null;
public it.dalbenia.distributori.automatici.act_parametri_codice_gestore_obrenex _act_parametri_codice_gestore_obrenex = null;
public it.dalbenia.distributori.automatici.act_popup _act_popup = null;
public it.dalbenia.distributori.automatici.act_popup_bluered _act_popup_bluered = null;
public it.dalbenia.distributori.automatici.act_popup_bt6000 _act_popup_bt6000 = null;
public it.dalbenia.distributori.automatici.act_popup_codicegestore_obrenex _act_popup_codicegestore_obrenex = null;
public it.dalbenia.distributori.automatici.act_popup_obrenex _act_popup_obrenex = null;
public it.dalbenia.distributori.automatici.act_qrcode _act_qrcode = null;
public it.dalbenia.distributori.automatici.act_scan _act_scan = null;
public it.dalbenia.distributori.automatici.act_scanbluered _act_scanbluered = null;
public it.dalbenia.distributori.automatici.act_scanbt6000 _act_scanbt6000 = null;
public it.dalbenia.distributori.automatici.act_scancoges _act_scancoges = null;
public it.dalbenia.distributori.automatici.act_scanprinter _act_scanprinter = null;
public it.dalbenia.distributori.automatici.act_smartusb _act_smartusb = null;
public it.dalbenia.distributori.automatici.act_stampapos _act_stampapos = null;
public it.dalbenia.distributori.automatici.act_ziwi _act_ziwi = null;
public it.dalbenia.distributori.automatici.mod_imiei _mod_imiei = null;
public it.dalbenia.distributori.automatici.prelievo_coord _prelievo_coord = null;
public it.dalbenia.distributori.automatici.service_aggiungi_coordinate _service_aggiungi_coordinate = null;
public it.dalbenia.distributori.automatici.service_fas _service_fas = null;
public it.dalbenia.distributori.automatici.service_matipay _service_matipay = null;
public it.dalbenia.distributori.automatici.service_trasparente _service_trasparente = null;
public it.dalbenia.distributori.automatici.starter _starter = null;
public it.dalbenia.distributori.automatici.test _test = null;
public it.dalbenia.distributori.automatici.b4xcollections _b4xcollections = null;
public it.dalbenia.distributori.automatici.httputils2service _httputils2service = null;
public it.dalbenia.distributori.automatici.xuiviewsutils _xuiviewsutils = null;
public String  _class_globals() throws Exception{
_fields = new anywheresoftware.b4a.objects.collections.List();
_fieldids = new anywheresoftware.b4a.objects.collections.List();
_fieldstext = new anywheresoftware.b4a.objects.collections.List();
_repeat = false;
_ordervisible = false;
return "";
}
/**
 * Restores each field's text from _fieldstext; the counter always equals _i, so field i gets text
 * i.
 */
public String  _hideorder() throws Exception{
anywheresoftware.b4a.objects.EditTextWrapper _t1 = null;
int _i = 0;
int _counter = 0;
_t1 = new anywheresoftware.b4a.objects.EditTextWrapper();
_i = 0;
_counter = 0;
{
final int step4 = 1;
// With no fields the bound is -1 and the loop does nothing.
final int limit4 = (int) (_fields.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit4 ;_i = _i + step4 ) {
_t1.setObject((android.widget.EditText)(_fields.Get(_i)));
_t1.setText(BA.ObjectToCharSequence(_fieldstext.Get(_counter)));
_counter = (int) (_counter+1);
 }
};
_ordervisible = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * _f must hold EditText views; lists are re-created, so calling it again drops any earlier state.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.collections.List _f,boolean _r) throws Exception{
innerInitialize(_ba);
anywheresoftware.b4a.agraham.reflection.Reflection _r1 = null;
int _i = 0;
String _nextid = "";
String _ime = "";
_fields.Initialize();
_fieldids.Initialize();
_fieldstext.Initialize();
_repeat = _r;
_fields.AddAll(_f);
_r1 = new anywheresoftware.b4a.agraham.reflection.Reflection();
// 5 = EditorInfo.IME_ACTION_NEXT
_ime = BA.NumberToString(5);
{
final int step10 = 1;
final int limit10 = (int) (_fields.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit10 ;_i = _i + step10 ) {
// Reflection calls the View methods directly on each field.
_r1.Target = _fields.Get(_i);
if (_i==_fields.getSize()-1 && _repeat==anywheresoftware.b4a.keywords.Common.False) { 
// 6 = EditorInfo.IME_ACTION_DONE
_ime = BA.NumberToString(6);
 };
// With _repeat false and fields A, B, C: A and B get Next, C gets Done. With _repeat true all
// three get Next.
_r1.RunMethod2("setImeOptions",_ime,"java.lang.int");
// Ids are collected in this first pass because the second pass needs the next field's id before
// reaching it.
_fieldids.Add(_r1.RunMethod("getId"));
 }
};
{
final int step16 = 1;
final int limit16 = (int) (_fields.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit16 ;_i = _i + step16 ) {
_r1.Target = _fields.Get(_i);
// Example A, B, C: A down/right to B, B to C; the up/left links below send B to A and C to B.
if (_i<_fields.getSize()-1) { 
_nextid = BA.ObjectToString(_fieldids.Get((int) (_i+1)));
_r1.RunMethod2("setNextFocusDownId",_nextid,"java.lang.int");
_r1.RunMethod2("setNextFocusRightId",_nextid,"java.lang.int");
// Any failure of the forward-focus setter is recorded and ignored, so the other links stay set.
try { 
_r1.RunMethod2("setNextFocusForwardId",_nextid,"java.lang.int");
 } 
       catch (Exception e) {
			ba.setLastException(e); };
 };
if (_i>0) { 
_nextid = BA.ObjectToString(_fieldids.Get((int) (_i-1)));
_r1.RunMethod2("setNextFocusUpId",_nextid,"java.lang.int");
_r1.RunMethod2("setNextFocusLeftId",_nextid,"java.lang.int");
 };
// With _repeat true, A's up/left point to C and C's down/right/forward point to A, closing the
// loop.
if (_repeat) { 
if (_i==0) { 
_nextid = BA.ObjectToString(_fieldids.Get((int) (_fields.getSize()-1)));
_r1.RunMethod2("setNextFocusUpId",_nextid,"java.lang.int");
_r1.RunMethod2("setNextFocusLeftId",_nextid,"java.lang.int");
 };
if (_i==_fields.getSize()-1) { 
_nextid = BA.ObjectToString(_fieldids.Get((int) (0)));
_r1.RunMethod2("setNextFocusDownId",_nextid,"java.lang.int");
_r1.RunMethod2("setNextFocusRightId",_nextid,"java.lang.int");
try { 
_r1.RunMethod2("setNextFocusForwardId",_nextid,"java.lang.int");
 } 
       catch (Exception e) {
			ba.setLastException(e); };
 };
 };
 }
};
return "";
}
/**
 * Example: fields holding "x" and "y" now show "1" and "2", and _fieldstext holds ["x", "y"].
 */
public String  _showorder() throws Exception{
anywheresoftware.b4a.objects.EditTextWrapper _t1 = null;
int _i = 0;
int _counter = 0;
// Cleared first so repeated calls don't pile up old texts.
_fieldstext.Clear();
_t1 = new anywheresoftware.b4a.objects.EditTextWrapper();
_i = 0;
_counter = (int) (1);
{
final int step4 = 1;
final int limit4 = (int) (_fields.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit4 ;_i = _i + step4 ) {
_t1.setObject((android.widget.EditText)(_fields.Get(_i)));
_fieldstext.Add((Object)(_t1.getText()));
_t1.setText(BA.ObjectToCharSequence(_counter));
_counter = (int) (_counter+1);
 }
};
_ordervisible = anywheresoftware.b4a.keywords.Common.True;
return "";
}
/**
 * No sub here is reached through this delegator: it records the sender and always answers
 * SubNotFound.
 */
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
