{"views":[
{"name":"pnldialog","type":"Panel","left":32,"top":43,"width":256,"height":344,"color":"#FF2E7D32"},
{"name":"lbl_popup_messaggi","type":"Label","parent":"pnldialog","left":0,"top":0,"width":256,"height":344,"textSize":18,"textColor":"#FFFFFFFF"},
{"name":"btn_ok_popup","type":"Button","parent":"pnldialog","left":0,"top":304,"width":256,"height":40,"text":"OK","color":"#FF212121","textColor":"#FFFFFFFF"}
]}
