{"views":[
{"name":"btn_chiudi","type":"Button","left":208,"top":0,"width":112,"height":43,"text":"CHIUDI","textSize":14,"color":"#FF757575","textColor":"#FFFFFFFF","event":"btn_chiudi"},
{"name":"button1","type":"Button","left":16,"top":194,"width":144,"height":65,"text":"RITIRA DATI (DDCMP)","textSize":14,"color":"#FF3F51B5","textColor":"#FFFFFFFF","event":"button1"},
{"name":"button2","type":"Button","left":160,"top":194,"width":144,"height":65,"text":"RITIRA DATI (DEX)","textSize":14,"color":"#FF00897B","textColor":"#FFFFFFFF","event":"button2"},
{"name":"lbl_codazienda","type":"Label","left":16,"top":139,"width":288,"height":55,"textSize":14,"textColor":"#FF000000"},
{"name":"imageview1","type":"ImageView","left":0,"top":366,"width":192,"height":64,"color":"#FFE53935"},
{"name":"lbl_intro","type":"Label","left":16,"top":22,"width":288,"height":150,"textSize":16,"textColor":"#FF000000"},
{"name":"lbl_status","type":"Label","left":0,"top":114,"width":320,"height":80,"textColor":"#FF000000"},
{"name":"radiobutton1","type":"RadioButton","left":16,"top":337,"width":70,"height":30,"text":"2400","textSize":12,"textColor":"#FF000000","event":"radiobutton1"},
{"name":"radiobutton2","type":"RadioButton","left":86,"top":337,"width":70,"height":30,"text":"9600","textSize":12,"textColor":"#FF000000","checked":true,"event":"radiobutton2"},
{"name":"radiobutton3","type":"RadioButton","left":157,"top":337,"width":70,"height":30,"text":"19200","textSize":12,"textColor":"#FF000000","event":"radiobutton3"},
{"name":"radiobutton4","type":"RadioButton","left":227,"top":337,"width":86,"height":30,"text":"115200","textSize":12,"textColor":"#FF000000","event":"radiobutton4"},
{"name":"btn_impostazioni","type":"Button","left":208,"top":387,"width":112,"height":43,"textSize":12,"color":"#FF757575","textColor":"#FFFFFFFF","event":"btn_impostazioni"},
{"name":"btn_file_sospeso","type":"Button","left":260,"top":262,"width":50,"height":50,"textSize":12,"event":"btn_file_sospeso"},
{"name":"lbl_evento","type":"Label","left":16,"top":270,"width":230,"height":40,"textSize":14,"textColor":"#FF000000"},
{"name":"imageview2","type":"ImageView","left":16,"top":270,"width":40,"height":40},
{"name":"btn_qrcode","type":"Button","left":16,"top":387,"width":112,"height":43,"text":"QR CODE","textSize":12,"color":"#FF757575","textColor":"#FFFFFFFF","event":"btn_qrcode","visible":false}
]}
