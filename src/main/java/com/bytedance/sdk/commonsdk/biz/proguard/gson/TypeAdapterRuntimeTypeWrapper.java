/*
 * Gson adapter wrapper for places where a declared type may hold a subclass at run time. It keeps
 * the Gson instance, the adapter found for the declared type, and that type. read passes straight
 * through, while each write may ask Gson for another adapter, so the choice is made per value
 * rather than once.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * Reads with the adapter it is given. On write it takes the adapter for the value's runtime type
 * where that type is more specific than the declared one, unless the given adapter was registered
 * by the user and the runtime one is only reflective.
 */
public final class TypeAdapterRuntimeTypeWrapper extends TypeAdapter {
  private final Gson context;
  private final TypeAdapter delegate;
  private final Type type;

  public TypeAdapterRuntimeTypeWrapper(Gson context, TypeAdapter delegate, Type type) {
    this.context = context;
    this.delegate = delegate;
    this.type = type;
  }

  @Override public Object read(JsonReader in) throws IOException {
    return delegate.read(in);
  }

  @Override public void write(JsonWriter out, Object value) throws IOException {
    TypeAdapter chosen = delegate;
    // The runtime class is taken only for a non-null value whose declared type is Object, a type
    // variable or a plain class. A parameterized or array type keeps the declared type, and so
    // does null. If the value's class equals a declared Class, the two are the same object and no
    // lookup follows.
    Type runtimeType = value != null && (type == Object.class || type instanceof TypeVariable || type instanceof Class)
        ? value.getClass() : type;
    if (runtimeType != type) {
      TypeAdapter runtimeTypeAdapter = context.getAdapter(TypeToken.get(runtimeType));
      // The delegate is kept only when the runtime adapter is reflective and the delegate is not.
      // When both are reflective the runtime one wins: a Sub declared as Base is then written with
      // Sub's field b as well.
      if (!(runtimeTypeAdapter instanceof ReflectiveTypeAdapterFactory.Adapter)
          || delegate instanceof ReflectiveTypeAdapterFactory.Adapter) {
        chosen = runtimeTypeAdapter;
      }
    }
    chosen.write(out, value);
  }
}
