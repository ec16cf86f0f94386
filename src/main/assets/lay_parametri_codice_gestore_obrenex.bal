{"views":[
{"name":"pnldialog","type":"Panel","left":32,"top":47,"width":256,"height":282,"color":"#FFFFFFFF"},
{"name":"label1","type":"Label","parent":"pnldialog","left":0,"top":5,"width":256,"height":30,"text":"Codici gestore (8 cifre)","textSize":12,"textColor":"#FF000000"},
{"name":"cb_vecchio","type":"CheckBox","parent":"pnldialog","left":6,"top":45,"width":80,"height":40,"text":"Vecchio","textSize":12,"textColor":"#FF000000"},
{"name":"edt_codicegestore","type":"EditText","parent":"pnldialog","left":86,"top":45,"width":90,"height":40,"textColor":"#FF000000"},
{"name":"cb_nuovo","type":"CheckBox","parent":"pnldialog","left":176,"top":45,"width":74,"height":40,"text":"Nuovo","textSize":12,"textColor":"#FF000000"},
{"name":"cb_vecchio2","type":"CheckBox","parent":"pnldialog","left":6,"top":90,"width":80,"height":40,"text":"Vecchio","textSize":12,"textColor":"#FF000000"},
{"name":"edt_codicegestore2","type":"EditText","parent":"pnldialog","left":86,"top":90,"width":90,"height":40,"textColor":"#FF000000"},
{"name":"cb_nuovo2","type":"CheckBox","parent":"pnldialog","left":176,"top":90,"width":74,"height":40,"text":"Nuovo","textSize":12,"textColor":"#FF000000"},
{"name":"cb_vecchio3","type":"CheckBox","parent":"pnldialog","left":6,"top":135,"width":80,"height":40,"text":"Vecchio","textSize":12,"textColor":"#FF000000"},
{"name":"edt_codicegestore3","type":"EditText","parent":"pnldialog","left":86,"top":135,"width":90,"height":40,"textColor":"#FF000000"},
{"name":"cb_nuovo3","type":"CheckBox","parent":"pnldialog","left":176,"top":135,"width":74,"height":40,"text":"Nuovo","textSize":12,"textColor":"#FF000000"},
{"name":"cb_vecchio4","type":"CheckBox","parent":"pnldialog","left":6,"top":180,"width":80,"height":40,"text":"Vecchio","textSize":12,"textColor":"#FF000000"},
{"name":"edt_codicegestore4","type":"EditText","parent":"pnldialog","left":86,"top":180,"width":90,"height":40,"textColor":"#FF000000"},
{"name":"cb_nuovo4","type":"CheckBox","parent":"pnldialog","left":176,"top":180,"width":74,"height":40,"text":"Nuovo","textSize":12,"textColor":"#FF000000"},
{"name":"btn_salva_parametri","type":"Button","parent":"pnldialog","left":48,"top":230,"width":160,"height":45,"text":"Salva"}
]}
