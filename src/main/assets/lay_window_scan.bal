{"views":[
{"name":"qrcodereaderview1","type":"norlevel.norleVel","left":0,"top":0,"width":320,"height":215},
{"name":"lbl_nome","type":"Label","left":0,"top":245,"width":320,"height":125,"textSize":18,"textColor":"#FF000000"},
{"name":"btn_luce","type":"Button","left":240,"top":310,"width":60,"height":60,"text":"LUCE","textSize":12,"color":"#FFFFC107","textColor":"#FF000000"},
{"name":"btn_esci","type":"Button","left":10,"top":370,"width":300,"height":50,"text":"ESCI","color":"#FF616161","textColor":"#FFFFFFFF"}
]}
