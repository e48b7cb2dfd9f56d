/*
 * Converts Collection instances to and from JSON arrays. The factory accepts any type whose raw
 * class is assignable to Collection. It resolves the element type, gets an adapter for it and gets
 * an ObjectConstructor that makes empty collections of the requested type. The nested adapter
 * reads by constructing a fresh collection and adding each decoded element in array order. It
 * writes by iterating the collection and delegating each element. A JSON null maps to a null
 * collection in both directions.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.gson;

import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collection;

/**
 * Adapt a homogeneous collection of objects.
 */
public final class CollectionTypeAdapterFactory implements TypeAdapterFactory {
  private final ConstructorConstructor constructorConstructor;

  public CollectionTypeAdapterFactory(ConstructorConstructor constructorConstructor) {
    this.constructorConstructor = constructorConstructor;
  }

  @Override
  public TypeAdapter create(Gson gson, TypeToken typeToken) {
    Type type = typeToken.getType();
    Class rawType = typeToken.getRawType();
    // Returning null lets Gson move on to another factory for non-collection types.
    if (!Collection.class.isAssignableFrom(rawType)) {
      return null;
    }

    // The element type is resolved from the full generic type; for List<String> it is String.
    Type elementType = $Gson$Types.getCollectionElementType(type, rawType);
    TypeAdapter elementTypeAdapter = gson.getAdapter(TypeToken.get(elementType));
    // The constructor is looked up once per type here and reused for every read.
    ObjectConstructor constructor = constructorConstructor.get(typeToken);

    return new CollectionTypeAdapter(gson, elementType, elementTypeAdapter, constructor);
  }

  private static final class CollectionTypeAdapter extends TypeAdapter {
    private final TypeAdapter elementAdapter;
    private final ObjectConstructor collectionConstructor;

    public CollectionTypeAdapter(Gson gson, Type elementType, TypeAdapter elementAdapter, ObjectConstructor collectionConstructor) {
      this.elementAdapter = new TypeAdapterRuntimeTypeWrapper(gson, elementAdapter, elementType);
      this.collectionConstructor = collectionConstructor;
    }

    @Override
    public Collection read(JsonReader in) throws IOException {
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }

      // Each read builds a new collection, so results from separate reads share no state.
      Collection collection = (Collection) collectionConstructor.construct();
      in.beginArray();
      while (in.hasNext()) {
        Object instance = elementAdapter.read(in);
        collection.add(instance);
      }
      in.endArray();
      return collection;
    }

    @Override public void write(JsonWriter out, Object value) throws IOException {
      // This cast is unchecked; a value that is not a Collection fails with a ClassCastException
      // once the for-each loop in writeCollection starts iterating it.
      writeCollection(out, (Collection<Object>) value);
    }

    public void writeCollection(JsonWriter out, Collection<Object> collection) throws IOException {
      if (collection == null) {
        out.nullValue();
        return;
      }

      out.beginArray();
      // Elements are written in the collection's iteration order, so for a set the JSON order is
      // whatever its iterator yields.
      for (Object element : collection) {
        elementAdapter.write(out, element);
      }
      out.endArray();
    }
  }
}
