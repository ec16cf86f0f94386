{"views":[
{"name":"imageview1","type":"ImageView","left":0,"top":0,"width":320,"height":480,"image":"inizio.png"},
{"name":"btn_verificalicenza","type":"Button","left":96,"top":96,"width":128,"height":48,"text":"VERIFICA LICENZA","textSize":14,"event":"btn_verificalicenza"}
]}
