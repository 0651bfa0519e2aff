package com.renmelio.common.fastread.doudou.common.net.retrofit

import com.bytedance.bdtracker.bfz
import com.bytedance.bdtracker.bgd
import com.bytedance.bdtracker.bgk
import com.bytedance.bdtracker.bgl
import com.bytedance.bdtracker.blw
import com.bytedance.bdtracker.bmf
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

/**
 * @desc 用Gson序列化后将字段连接成form列表的Converter,
 * 配合ObjConverterInterceptor使用，后者把GET请求中的placeholder查询参数还原成各个调用参数。
 */
class FormObjConverterFactory(private val gson: Gson) : blw.a() {

    override fun stringConverter(type: Type, annotations: Array<Annotation>, retrofit: bmf): blw<*, String>? {
        annotations.filterIsInstance<Obj>().firstOrNull()?.let {
            return object : blw<Any, String> {
                override fun convert(param: Any): String {
                    val element = gson.toJsonTree(param)
                    val list = buildKV(element)
                    val builder = StringBuilder()
                    for (node in list) {
                        // Keys and values are encoded so that a literal "&" or "=" inside them
                        // does not break the split in ObjConverterInterceptor.
                        builder.append("${encode(node.first)}=${encode(node.second)}&")
                    }
                    if (builder.isNotEmpty()) {
                        // Drops the trailing "&". An object with no fields yields an empty string.
                        builder.deleteCharAt(builder.length - 1)
                    }
                    return builder.toString()
                }

            }
        }
        // Returning null makes Retrofit use another converter for parameters without @Obj.
        return null
    }

    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<Annotation>, methodAnnotations: Array<Annotation>, retrofit: bmf): blw<*, bgk>? {
        parameterAnnotations.filterIsInstance<Obj>().firstOrNull()?.let {
            return object : blw<Any, bgk> {
                override fun convert(param: Any): bfz {
                    val element = gson.toJsonTree(param)
                    val list = buildKV(element)
                    val builder = bfz.a()
                    for (node in list) {
                        builder.a(node.first, node.second)
                    }
                    return builder.a()
                }
            }
        }
        return null
    }


    /**
     * Arrays are flattened recursively and each object adds its own entries, so [{"a":1},{"a":2}]
     * gives a=1 and a=2, with duplicate keys kept. A bare primitive adds nothing.
     */
    private fun buildKV(obj: JsonElement, list: MutableList<Pair<String, String>> = mutableListOf()): MutableList<Pair<String, String>> {
        if (obj is JsonArray) {
            for (element in obj) {
                buildKV(element, list)
            }
        } else if (obj is JsonObject) {
            for ((key, value) in obj.entrySet()) {
                list.add(key to getValue(value))
            }
        }
        return list
    }

    private fun getValue(obj: JsonElement): String {
        // Primitives use asString so strings lose their JSON quotes. Nested objects, arrays and
        // JsonNull are sent as JSON text.
        return if (obj.isJsonPrimitive)
            obj.asString
        else obj.toString()
    }

    companion object {
        const val PLACEHOLDER = "placeholder"
        @JvmStatic
        fun create(gson: Gson) = FormObjConverterFactory(gson)
        @JvmStatic
        fun create() = create(Gson())
    }


    class ObjConverterInterceptor : bgd {

        override fun intercept(chain: bgd.a): bgl {
            var request = chain.a()

            when (request.b()) {
                "GET" -> {
                    val query = request.a().c(PLACEHOLDER)
                    if (query != null) {
                        val builder = request.a().p()
                        // The placeholder is removed before the decoded pairs are added, so only
                        // the real parameters remain.
                        builder.f(PLACEHOLDER)
                        val paramList = query.split("&").filter { it.isNotEmpty() }
                        for (param in paramList) {
                            val kv = param.split("=")
                            builder.a(kv[0].decode(), kv[1].decode())
                        }
                        request = request.e().a(builder.c()).d()
                    }
                }
            }
            return chain.a(request)
        }
    }

}
