{"views":[
{"name":"lbl_coddis","type":"Label","left":7,"top":0,"width":80,"height":40,"textSize":13,"textColor":"#FF000000"},
{"name":"lbl_statodisp","type":"Label","left":87,"top":0,"width":87,"height":40,"textSize":12,"textColor":"#FF000000"},
{"name":"lbl_tiporitiro","type":"Label","left":175,"top":0,"width":35,"height":40,"textSize":12,"textColor":"#FF000000"},
{"name":"lbl_nomedis","type":"Label","left":227,"top":0,"width":88,"height":40,"textSize":12,"textColor":"#FF000000"},
{"name":"pnl_led","type":"Panel","left":298,"top":12,"width":16,"height":16,"color":"#FFFFFFFF"}
]}
