/*
 * A Gson factory that wraps the adapter each type would otherwise get.
 */
package ru.lifemart.android.network.util

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken

/**
 * Makes each adapter Gson finds after this factory (those registered before it, and Gson's own)
 * null-safe: a JSON null reads as null, and null writes as null.
 */
class NullableTypeAdapterFactory : TypeAdapterFactory {

    /**
     * Asking for the delegate rather than gson.getAdapter keeps create from coming back to this
     * factory without end.
     */
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T> =
        gson.getDelegateAdapter(this, type).nullSafe()
}
