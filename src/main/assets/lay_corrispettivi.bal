{"views":[
{"name":"webview1","type":"WebView","left":0,"top":0,"width":320,"height":430}
]}
