/*
 * Converts an org.json object tree into plain Kotlin maps and lists that a Flutter method channel
 * can send to Dart. The function works recursively: nested objects become maps, arrays become
 * lists and JSON nulls become Kotlin null.
 */
package vn.fenrinor.ekyc

import org.json.JSONArray
import org.json.JSONObject

fun JSONObject.toMap(): Map<String, Any?> {
     val map = LinkedHashMap<String, Any?>()

     for (key in keys()) {
       var value = get(key)
    
       // For example, [1, {"a":2}] becomes the keys "0" and "1", and the recursive call yields a
       // list of 1 and the map {a=2}.
       if (value is JSONArray) {
            // Arrays become lists by way of an object keyed by index
            value =  JSONObject(value.let { array ->
                 val byIndex = LinkedHashMap<String, Any?>()
                 for (i in 0 until array.length()) {
                    byIndex[i.toString()] = array.get(i)
                 }
                 return@let byIndex
            }).toMap().values.toList()
       } else if (value is JSONObject) {
            value = value.toMap()
       }
       // This also catches null elements that came out of the array branch.
       if (value == JSONObject.NULL) {
           value = null;
       }
       map[key] = value
     }

     return map
}
