{"views":[
{"name":"label1","type":"Label","left":20,"top":155,"width":280,"height":120,"textSize":18,"color":"#FFC62828","textColor":"#FFFFFFFF"}
]}
