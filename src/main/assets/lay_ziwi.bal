{"views":[
{"name":"btn_irda","type":"Button","left":27,"top":15,"width":280,"height":140,"color":"#FF8E24AA","textColor":"#FFFFFFFF"},
{"name":"b4xcombobox1","type":"it.dalbenia.distributori.automatici.b4xcombobox","left":27,"top":165,"width":280,"height":50,"color":"#FFFFFFFF"},
{"name":"btn_jspay","type":"Button","left":27,"top":225,"width":280,"height":70,"text":"JSPAY","textSize":20,"color":"#FF00897B","textColor":"#FFFFFFFF"},
{"name":"btn_jsweb","type":"Button","left":27,"top":305,"width":280,"height":140,"color":"#FF1E88E5","textColor":"#FFFFFFFF"},
{"name":"btn_indietro","type":"Button","left":27,"top":460,"width":280,"height":50,"text":"INDIETRO","textSize":16,"color":"#FF757575","textColor":"#FFFFFFFF"}
]}
