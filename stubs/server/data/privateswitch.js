{"private_switch":{"default":"1"}}
