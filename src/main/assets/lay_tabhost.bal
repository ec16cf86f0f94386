{"views":[
{"name":"tabstrip1","type":"TabStripViewPager","left":0,"top":0,"width":320,"height":480,"event":"tabstrip1"},
{"name":"pnl_attendi","type":"Panel","left":0,"top":0,"width":320,"height":480,"color":"#80000000","event":"pnl_attendi"}
]}
