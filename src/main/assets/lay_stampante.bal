{"views":[
{"name":"lbl_titolo","type":"Label","left":0,"top":0,"width":260,"height":40,"textSize":16,"color":"#FF3498DB","textColor":"#FFFFFFFF"},
{"name":"btn_chiudi","type":"Button","left":260,"top":0,"width":100,"height":40,"text":"CHIUDI","textSize":14,"color":"#FF616161","textColor":"#FFFFFFFF"},
{"name":"imageview1","type":"ImageView","left":0,"top":40,"width":360,"height":520,"color":"#FFE0E0E0"},
{"name":"webview1","type":"WebView","left":72,"top":76,"width":216,"height":404,"color":"#FFFFFFFF"},
{"name":"lbl_connesso","type":"Label","left":0,"top":560,"width":360,"height":30,"textSize":12},
{"name":"btn_stampa","type":"Button","left":0,"top":590,"width":180,"height":50,"text":"STAMPA","textSize":14,"color":"#FF0B6D79","textColor":"#FFFFFFFF"},
{"name":"btn_cerca_stampante","type":"Button","left":180,"top":590,"width":180,"height":50,"text":"CERCA STAMPANTE","textSize":14,"color":"#FF3498DB","textColor":"#FFFFFFFF"}
]}
