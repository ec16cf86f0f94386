{"views":[
{"name":"pnl_spinner","type":"Panel","left":0,"top":0,"width":234,"height":38,"color":"#FFE0E0E0"},
{"name":"spinner1","type":"Spinner","parent":"pnl_spinner","left":0,"top":0,"width":224,"height":38},
{"name":"chiudi","type":"Button","left":240,"top":0,"width":80,"height":38,"text":"CHIUDI","textSize":14,"color":"#FF757575","textColor":"#FFFFFFFF"},
{"name":"label_lat0","type":"Label","left":10,"top":48,"width":300,"height":24,"text":"LATITUDINE","textSize":14,"textColor":"#FF616161"},
{"name":"label_lat","type":"Label","left":10,"top":72,"width":300,"height":24,"text":"-","textSize":18,"textColor":"#FF000000"},
{"name":"label_lng0","type":"Label","left":10,"top":96,"width":300,"height":24,"text":"LONGITUDINE","textSize":14,"textColor":"#FF616161"},
{"name":"label_lng","type":"Label","left":10,"top":120,"width":300,"height":24,"text":"-","textSize":18,"textColor":"#FF000000"},
{"name":"label_prec0","type":"Label","left":10,"top":144,"width":300,"height":24,"text":"Precisione: -","textSize":14,"textColor":"#FF000000"},
{"name":"label_sat0","type":"Label","left":10,"top":168,"width":300,"height":24,"text":"Satelliti: -","textSize":14,"textColor":"#FF000000"},
{"name":"button1","type":"Button","left":32,"top":192,"width":240,"height":48,"text":"SALVA COORDINATE","textSize":16},
{"name":"l","type":"Label","left":32,"top":240,"width":240,"height":24,"text":"","textSize":14,"textColor":"#FF1E88E5"},
{"name":"mapfragment1","type":"Panel","left":0,"top":264,"width":320,"height":216,"color":"#FFB0BEC5"}
]}
