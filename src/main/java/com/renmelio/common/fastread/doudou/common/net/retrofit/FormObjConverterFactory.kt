/*
 * Flattens a parameter annotated with Obj into form key/value pairs by turning it into a Gson
 * tree. For request bodies the pairs become a FormBody. For string conversion they become a single
 * URL-encoded "k=v&k=v" string. On GET requests, the nested interceptor finds that string under
 * the PLACEHOLDER query parameter and splits it back into separate query parameters. It only does
 * this if it is added to the OkHttp client.
 */
package com.renmelio.common.fastread.doudou.common.net.retrofit

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.RequestBody
import okhttp3.Response
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type
import java.net.URLDecoder
import java.net.URLEncoder

/**
 * @desc 用Gson序列化后将字段连接成form列表的Converter,
 * 配合ObjConverterInterceptor使用，后者把GET请求中的placeholder查询参数还原成各个调用参数。
 */
class FormObjConverterFactory(private val gson: Gson) : Converter.Factory() {

    /**
     * Returning null when Obj is absent lets Retrofit try the next converter factory.
     */
    override fun stringConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<*, String>? {
        annotations.filterIsInstance<Obj>().firstOrNull()?.let {
            return object : Converter<Any, String> {
                override fun convert(param: Any): String {
                    val element = gson.toJsonTree(param)
                    val list = buildKV(element)
                    val builder = StringBuilder()
                    for (node in list) {
                        // Keys and values are encoded one by one, so an '&' or '=' inside a value
                        // cannot break pairs apart later; {"a":"x y","b":1} gives "a=x+y&b=1&".
                        builder.append("${encode(node.first)}=${encode(node.second)}&")
                    }
                    // Drops the trailing '&'; an object with no fields gives an empty string.
                    if (builder.isNotEmpty()) {
                        builder.deleteCharAt(builder.length - 1)
                    }
                    return builder.toString()
                }

            }
        }
        return null
    }

    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<Annotation>, methodAnnotations: Array<Annotation>, retrofit: Retrofit): Converter<*, RequestBody>? {
        parameterAnnotations.filterIsInstance<Obj>().firstOrNull()?.let {
            return object : Converter<Any, RequestBody> {
                override fun convert(param: Any): FormBody {
                    val element = gson.toJsonTree(param)
                    val list = buildKV(element)
                    val builder = FormBody.Builder()
                    for (node in list) {
                        builder.add(node.first, node.second)
                    }
                    return builder.build()
                }
            }
        }
        return null
    }


    /**
     * Reads only top-level fields: the objects in an array all add to one list, so repeated keys
     * stay as separate pairs, and a primitive or null at the top adds nothing.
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

    /**
     * A primitive gives its raw text; a nested object, array or JsonNull gives its JSON text, such
     * as {"x":1} or null.
     */
    private fun getValue(obj: JsonElement): String {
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


    class ObjConverterInterceptor : Interceptor {

        override fun intercept(chain: Interceptor.Chain): Response {
            var request = chain.request()

            when (request.method()) {
                "GET" -> {
                    val query = request.url().queryParameter(PLACEHOLDER)
                    if (query != null) {
                        val builder = request.url().newBuilder()
                        builder.removeAllQueryParameters(PLACEHOLDER)
                        // queryParameter has already decoded the whole value once, and the decode
                        // of each piece undoes encode.
                        val paramList = query.split("&").filter { it.isNotEmpty() }
                        for (param in paramList) {
                            val kv = param.split("=")
                            builder.addQueryParameter(kv[0].decode(), kv[1].decode())
                        }
                        request = request.newBuilder().url(builder.build()).build()
                    }
                }
            }
            // Requests other than GET, and GET requests without the placeholder, go on unchanged.
            return chain.proceed(request)
        }
    }

}

private fun encode(value: String): String = URLEncoder.encode(value, "UTF-8")

private fun String.decode(): String = URLDecoder.decode(this, "UTF-8")
