{"views":[
{"name":"lbl_imei","type":"Label","left":10,"top":6,"width":340,"height":26,"textSize":14,"textColor":"#FF000000"},
{"name":"lbl_lat","type":"Label","left":10,"top":36,"width":110,"height":26,"textSize":13,"textColor":"#FF000000"},
{"name":"lbl_long","type":"Label","left":125,"top":36,"width":110,"height":26,"textSize":13,"textColor":"#FF000000"},
{"name":"lbl_precisione","type":"Label","left":240,"top":36,"width":110,"height":26,"textSize":13,"textColor":"#FF000000"},
{"name":"edt_coddis","type":"it.dalbenia.distributori.automatici.b4xfloattextfield","left":10,"top":68,"width":230,"height":56,"hint":"IdTelemetria"},
{"name":"lbl_barcode","type":"Label","left":250,"top":76,"width":100,"height":40,"text":"BARCODE","textSize":14,"color":"#FF455A64","textColor":"#FFFFFFFF"},
{"name":"btn_startstop","type":"Button","left":250,"top":126,"width":100,"height":44,"text":"Start","textSize":14},
{"name":"btn_ritiro","type":"Button","left":10,"top":130,"width":230,"height":48,"text":"RITIRO DATI","textSize":16,"color":"#FF2E7D32","textColor":"#FFFFFFFF"},
{"name":"clv_ritiri","type":"b4a.example3.customlistview","left":5,"top":186,"width":350,"height":330,"color":"#FFECEFF1"},
{"name":"pnl_linkmatipay","type":"Panel","left":10,"top":524,"width":340,"height":44,"color":"#FF1565C0"},
{"name":"lbl_linkmatipay","type":"Label","parent":"pnl_linkmatipay","left":10,"top":7,"width":320,"height":30,"text":"ACCEDI A MATIPAY","textSize":16,"textColor":"#FFFFFFFF"},
{"name":"pnl_preview","type":"Panel","left":0,"top":0,"width":360,"height":400,"color":"#FF000000","visible":false},
{"name":"pnl_barcode","type":"Panel","left":0,"top":0,"width":180,"height":120,"color":"#40FF0000","visible":false}
]}
