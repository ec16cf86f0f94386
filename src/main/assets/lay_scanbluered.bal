{"views":[
{"name":"lv_listcoges","type":"ListView","left":0,"top":0,"width":360,"height":640,"color":"#FFFFFFFF","event":"lv_listcoges"},
{"name":"progressbar1","type":"ProgressBar","left":156,"top":552,"width":48,"height":48},
{"name":"lbl_messaggio","type":"Label","left":11,"top":482,"width":338,"height":65,"textSize":16,"textColor":"#FF000000"}
]}
