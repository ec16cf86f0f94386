{"views":[
{"name":"text_password","type":"it.dalbenia.distributori.automatici.b4xfloattextfield","left":10,"top":20,"width":270,"height":60,"hint":"Password"}
]}
