{"views":[
{"name":"btn_indietro","type":"Button","left":216,"top":13,"width":126,"height":64,"text":"INDIETRO","textSize":14,"color":"#FF616161","textColor":"#FFFFFFFF"},
{"name":"btn_cerca","type":"Button","left":18,"top":90,"width":324,"height":51,"text":"CERCA DISPOSITIVI","textSize":14,"color":"#FF0B6D79","textColor":"#FFFFFFFF"},
{"name":"btn_disconnetti","type":"Button","left":180,"top":90,"width":162,"height":51,"text":"DISCONNETTI","textSize":14,"color":"#FFC62828","textColor":"#FFFFFFFF"},
{"name":"lsw_dispositivi","type":"ListView","left":18,"top":154,"width":324,"height":294,"color":"#FFFFFFFF"},
{"name":"lbl_stato","type":"Label","left":18,"top":461,"width":324,"height":64,"textSize":16,"textColor":"#FF000000"},
{"name":"btn_ritiro","type":"Button","left":18,"top":538,"width":324,"height":64,"text":"RITIRO DATI","textSize":16,"color":"#FF0B6D79","textColor":"#FFFFFFFF"},
{"name":"panel1","type":"Panel","left":30,"top":160,"width":300,"height":180,"color":"#FFEEEEEE"},
{"name":"edt_dati","type":"EditText","parent":"panel1","left":10,"top":10,"width":280,"height":50,"textColor":"#FF000000"},
{"name":"btn_salvapsw","type":"Button","parent":"panel1","left":10,"top":110,"width":130,"height":50,"text":"SALVA","color":"#FF0B6D79","textColor":"#FFFFFFFF"},
{"name":"btn_chiudipnl1","type":"Button","parent":"panel1","left":160,"top":110,"width":130,"height":50,"text":"CHIUDI","color":"#FF616161","textColor":"#FFFFFFFF"}
]}
