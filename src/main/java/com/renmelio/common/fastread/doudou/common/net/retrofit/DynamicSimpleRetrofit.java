package com.renmelio.common.fastread.doudou.common.net.retrofit;

/**
 * Client of the app's own server for the start-up calls (location page, ad configuration, launch
 * count); its host is read from the setting when the client is made, like SimpleRetrofit's.
 */
public class DynamicSimpleRetrofit extends SimpleRetrofit {
}
