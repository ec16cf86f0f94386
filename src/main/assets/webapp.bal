{"views":[
{"name":"pnl_preview","type":"Panel","left":20,"top":60,"width":320,"height":240,"color":"#FF000000","visible":false},
{"name":"pnl_barcode","type":"Panel","left":100,"top":132,"width":160,"height":72,"color":"#40FF0000","visible":false},
{"name":"btn_startstop","type":"Button","left":120,"top":310,"width":120,"height":48,"text":"Start","textSize":16,"color":"#FF3362AE","textColor":"#FFFFFFFF","visible":false,"event":"btn_startstop"}
]}
