{"views":[
{"name":"fle_matricola","type":"FloatLabeledEditText","left":6,"top":5,"width":256,"height":50,"hint":"Matricola"},
{"name":"btn_scan","type":"Button","left":262,"top":5,"width":52,"height":50,"text":"SCAN","textSize":12},
{"name":"fle_dataora_prelievodati","type":"FloatLabeledEditText","left":6,"top":58,"width":218,"height":50,"hint":"Data Rilevazione"},
{"name":"lbl_tipo_invio","type":"Label","left":224,"top":58,"width":90,"height":50,"textSize":14,"textColor":"#FF3F51B5"},
{"name":"fle_totale_venduto","type":"FloatLabeledEditText","left":6,"top":111,"width":307,"height":50,"hint":"Totale Venduto"},
{"name":"fle_totale_incassato","type":"FloatLabeledEditText","left":6,"top":164,"width":307,"height":50,"hint":"Totale Incassato"},
{"name":"fle_totale_venduto_a_contante","type":"FloatLabeledEditText","left":6,"top":217,"width":154,"height":50,"hint":"Venduto a Contante"},
{"name":"fle_totale_venduto_non_contante","type":"FloatLabeledEditText","left":163,"top":217,"width":150,"height":50,"hint":"Venduto non Contante"},
{"name":"fle_totale_incassato_chiave","type":"FloatLabeledEditText","left":6,"top":270,"width":154,"height":50,"hint":"Incassato Chiave"},
{"name":"fle_totale_incassato_venduto","type":"FloatLabeledEditText","left":163,"top":270,"width":150,"height":50,"hint":"Incassato Venduto"},
{"name":"fle_totale_reso_tubi","type":"FloatLabeledEditText","left":6,"top":323,"width":154,"height":50,"hint":"Reso Tubi"},
{"name":"fle_totale_verso_tubi","type":"FloatLabeledEditText","left":163,"top":323,"width":150,"height":50,"hint":"Versato Tubi"},
{"name":"fle_reso_manuale_tubi","type":"FloatLabeledEditText","left":6,"top":376,"width":154,"height":50,"hint":"Reso Manuale Tubi"},
{"name":"fle_caricato_manuale_tubi","type":"FloatLabeledEditText","left":163,"top":376,"width":150,"height":50,"hint":"Caricato Manuale Tubi"},
{"name":"btn_salva","type":"Button","left":6,"top":427,"width":202,"height":50,"text":"SALVA","color":"#FF2E7D32","textColor":"#FFFFFFFF"},
{"name":"btn_indietro","type":"Button","left":208,"top":427,"width":106,"height":50,"text":"INDIETRO","color":"#FF616161","textColor":"#FFFFFFFF"},
{"name":"btn_file_sospeso","type":"Button","left":256,"top":372,"width":50,"height":50}
]}
