{"views":[
{"name":"pnldialog","type":"Panel","left":36,"top":64,"width":288,"height":384,"color":"#FFFFFFFF"},
{"name":"label1","type":"Label","parent":"pnldialog","left":4,"top":6,"width":280,"height":60,"text":"Parametri BlueRed: operatore (10 caratteri), terminale (3), password (8 cifre)","textSize":12,"textColor":"#FF000000"},
{"name":"edt_nomeoperatore","type":"EditText","parent":"pnldialog","left":18,"top":80,"width":252,"height":50,"hint":"Nome Operatore","textColor":"#FF000000"},
{"name":"edt_numeroterminale","type":"EditText","parent":"pnldialog","left":18,"top":140,"width":252,"height":50,"hint":"Numero Terminale","textColor":"#FF000000"},
{"name":"edt_password","type":"EditText","parent":"pnldialog","left":18,"top":200,"width":252,"height":50,"hint":"Password","textColor":"#FF000000"},
{"name":"btn_salva_parametri","type":"Button","parent":"pnldialog","left":54,"top":320,"width":180,"height":51,"text":"Salva","event":"btn_salva_parametri"}
]}
