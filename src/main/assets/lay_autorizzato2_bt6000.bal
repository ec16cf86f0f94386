{"views":[
{"name":"lbl_bt6000","type":"Label","left":27,"top":20,"width":280,"height":40,"text":"","textSize":18,"textColor":"#FF000000"},
{"name":"cercabt6000","type":"Button","left":27,"top":70,"width":280,"height":70,"text":"CERCA BT6000","textSize":18,"color":"#FF1E88E5","textColor":"#FFFFFFFF"},
{"name":"btn_prelievodati","type":"Button","left":27,"top":150,"width":280,"height":70,"text":"PRELIEVO DATI","textSize":18,"color":"#FF43A047","textColor":"#FFFFFFFF"},
{"name":"btn_indietro","type":"Button","left":27,"top":240,"width":280,"height":50,"text":"INDIETRO","textSize":16,"color":"#FF757575","textColor":"#FFFFFFFF"}
]}
