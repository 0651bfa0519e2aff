package com.renmelio.common.fastread.doudou.common.net.exception

/**
 * The server's message of an InvalidDataException; any other failure (network, parsing) gives
 * [default].
 */
fun Throwable.message(default: String): String =
        if (this is InvalidDataException && !message.isNullOrEmpty()) message!! else default
