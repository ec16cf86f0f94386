{"views":[
{"name":"btn_chiudi","type":"Button","left":208,"top":0,"width":112,"height":48,"text":"CHIUDI","textSize":14,"color":"#FF757575","textColor":"#FFFFFFFF","event":"btn_chiudi"},
{"name":"button1","type":"Button","left":16,"top":216,"width":288,"height":60,"text":"RITIRO DATI","textSize":18,"color":"#FFB71C1C","textColor":"#FFFFFFFF","event":"button1"},
{"name":"lbl_codazienda","type":"Label","left":16,"top":161,"width":288,"height":55,"textColor":"#FF000000"},
{"name":"imageview1","type":"ImageView","left":0,"top":408,"width":192,"height":72,"image":"logo.png"},
{"name":"lbl_intro","type":"Label","left":16,"top":24,"width":288,"height":172,"textSize":20,"textColor":"#FF000000"},
{"name":"lbl_status","type":"Label","left":0,"top":136,"width":320,"height":80,"textColor":"#FF077568"},
{"name":"cbx_mizip","type":"CheckBox","left":16,"top":278,"width":288,"height":30,"text":"MiZip","textSize":14,"textColor":"#FF000000","checked":true,"event":"cbx_mizip"},
{"name":"cbx_da","type":"CheckBox","left":16,"top":318,"width":288,"height":30,"text":"DA","textSize":14,"textColor":"#FF000000","event":"cbx_da"},
{"name":"cbx_bridge","type":"CheckBox","left":16,"top":358,"width":288,"height":30,"text":"Bridge","textSize":14,"textColor":"#FF000000","event":"cbx_bridge"},
{"name":"btn_file_sospeso","type":"Button","left":260,"top":425,"width":50,"height":50,"event":"btn_file_sospeso"},
{"name":"imageview2","type":"ImageView","left":200,"top":408,"width":56,"height":56}
]}
