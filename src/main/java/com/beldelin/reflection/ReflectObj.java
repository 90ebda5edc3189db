/*
 * Checks once, at construction, whether a class can be loaded by its full name, logs the outcome,
 * and afterwards forwards static method calls to it by name.
 */
package com.beldelin.reflection;

import com.beldelin.tools.JavaUtil;
import com.beldelin.tools.LogUtils;

public class ReflectObj {
    boolean is_exist = false;
    String  class_full_name = "";
    public ReflectObj(String class_full_name){
        this.class_full_name = class_full_name;
        try {
            Class<?> cls = Class.forName(class_full_name);
            if(cls!=null) {
                is_exist = true;
            }else{
                is_exist = false;
            }
        } catch (ClassNotFoundException e) {
            is_exist = false;
            LogUtils.logNoHide(e.toString());
        }
        LogUtils.logNoHide(String.format("import %s libs：%s",class_full_name,is_exist));
    }

    public Object CallStaticMethod(String method_name,Object...params){
        // When the class could not be loaded, no reflection is attempted and callers get null, the
        // same value a void or null-returning target gives.
        if(!is_exist) return null;
        return JavaUtil.InvokeJavaStaticMethod(class_full_name,method_name,params);
    }
}
