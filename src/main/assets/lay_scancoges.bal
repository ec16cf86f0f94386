{"views":[
{"name":"lv_listcoges","type":"ListView","left":0,"top":0,"width":320,"height":480,"event":"lv_listcoges"},
{"name":"progressbar1","type":"ProgressBar","left":136,"top":408,"width":48,"height":48},
{"name":"lbl_messaggio","type":"Label","left":10,"top":338,"width":300,"height":65,"textSize":16,"textColor":"#FF000000"}
]}
