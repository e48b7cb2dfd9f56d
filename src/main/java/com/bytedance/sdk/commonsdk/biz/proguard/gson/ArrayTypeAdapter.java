/*
 * Converts Java arrays to and from JSON arrays for Gson. The factory accepts only generic array
 * types or array classes. It looks up an adapter for the component type and builds an adapter
 * holding that adapter and the component's raw class. Reading collects elements into a list first,
 * since the JSON length is known only at the end, and then copies them into an array of exactly
 * that size. Writing walks the array reflectively and hands each element to the element adapter.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.gson;

import com.google.gson.internal.$Gson$Types;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class ArrayTypeAdapter extends TypeAdapter {

  public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
    @Override public TypeAdapter create(Gson gson, TypeToken typeToken) {
      Type type = typeToken.getType();
      // Returning null tells Gson this factory does not handle the type, so the next registered
      // factory is tried.
      if (!(type instanceof GenericArrayType || type instanceof Class && ((Class<?>) type).isArray())) {
        return null;
      }

      Type componentType = $Gson$Types.getArrayComponentType(type);
      TypeAdapter<?> componentTypeAdapter = gson.getAdapter(TypeToken.get(componentType));
      return new ArrayTypeAdapter(gson, componentTypeAdapter, $Gson$Types.getRawType(componentType));
    }
  };

  private final TypeAdapter elementAdapter;
  private final Class componentType;

  public ArrayTypeAdapter(Gson context, TypeAdapter componentTypeAdapter, Class componentType) {
    // The component adapter is wrapped once here, and every element read and write goes through
    // this wrapper.
    this.elementAdapter = new TypeAdapterRuntimeTypeWrapper(context, componentTypeAdapter, componentType);
    this.componentType = componentType;
  }

  @Override public Object read(JsonReader in) throws IOException {
    if (in.peek() == JsonToken.NULL) {
      in.nextNull();
      return null;
    }

    List<Object> list = new ArrayList<Object>();
    in.beginArray();
    while (in.hasNext()) {
      Object instance = elementAdapter.read(in);
      list.add(instance);
    }
    in.endArray();

    int size = list.size();
    // Primitive arrays cannot be filled by list.toArray, which only accepts Object[], so each
    // element is unboxed by Array.set; for int, Integer 3 is stored as 3 in an int[].
    if (componentType.isPrimitive()) {
      Object array = Array.newInstance(componentType, size);
      for (int i = 0; i < size; ++i) {
        Array.set(array, i, list.get(i));
      }
      return array;
    } else {
      // An array of exactly size slots is passed, so toArray fills and returns it with the real
      // component type rather than a plain Object[].
      Object[] array = (Object[]) Array.newInstance(componentType, size);
      return list.toArray(array);
    }
  }

  @Override public void write(JsonWriter out, Object value) throws IOException {
    if (value == null) {
      out.nullValue();
      return;
    }

    out.beginArray();
    // Array.getLength and Array.get work for primitive and reference arrays alike, with primitives
    // returned boxed.
    int length = Array.getLength(value);
    for (int i = 0; i < length; i++) {
      Object element = Array.get(value, i);
      elementAdapter.write(out, element);
    }
    out.endArray();
  }

}
