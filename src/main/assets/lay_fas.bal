{"views":[
{"name":"lblstate","type":"Label","left":10,"top":4,"width":300,"height":22,"textSize":14,"textColor":"#FF000000"},
{"name":"lbldevicestatus","type":"Label","left":10,"top":28,"width":300,"height":32,"text":"Not Connected","textSize":16,"color":"#FFF44336","textColor":"#FFFFFFFF"},
{"name":"btnscan","type":"Button","left":10,"top":65,"width":145,"height":44,"text":"Ricerca Dispositivi","textSize":11,"color":"#FF3F51B5","textColor":"#FFFFFFFF"},
{"name":"btnindietro","type":"Button","left":165,"top":65,"width":145,"height":44,"text":"Indietro","textSize":13,"color":"#FF616161","textColor":"#FFFFFFFF"},
{"name":"pnl_clv","type":"Panel","left":0,"top":115,"width":320,"height":315,"color":"#FFEEEEEE"},
{"name":"clv","type":"b4a.example3.customlistview","parent":"pnl_clv","left":0,"top":0,"width":320,"height":315},
{"name":"pnl_controlli","type":"Panel","left":0,"top":115,"width":320,"height":315,"color":"#FFFFFFFF"},
{"name":"btn_login","type":"Button","parent":"pnl_controlli","left":5,"top":5,"width":100,"height":40,"text":"Login","textSize":12},
{"name":"btn_len","type":"Button","parent":"pnl_controlli","left":110,"top":5,"width":100,"height":40,"text":"Lunghezza","textSize":12},
{"name":"btnreaddata","type":"Button","parent":"pnl_controlli","left":215,"top":5,"width":100,"height":40,"text":"Richiedi","textSize":12},
{"name":"btn_leggifile","type":"Button","parent":"pnl_controlli","left":5,"top":50,"width":152,"height":40,"text":"Leggi File","textSize":13,"color":"#FF2E7D32","textColor":"#FFFFFFFF"},
{"name":"btndisconnect","type":"Button","parent":"pnl_controlli","left":163,"top":50,"width":152,"height":40,"text":"Disconnetti","textSize":13},
{"name":"lbl_dati","type":"Label","parent":"pnl_controlli","left":5,"top":95,"width":310,"height":40,"textSize":11,"textColor":"#FF000000"},
{"name":"edittext1","type":"EditText","parent":"pnl_controlli","left":5,"top":140,"width":310,"height":170,"textSize":11,"textColor":"#FF000000"}
]}
