/*
 * Unit tests for the custom array and collection adapter factories registered on one Gson
 * instance. They check round trips for primitive and object arrays, null handling, that a JSON
 * null in an int array throws, that a Set keeps first-seen order without duplicates, and that
 * elements are written with their runtime type.
 */
package com.bytedance.sdk.commonsdk.biz.proguard;

import com.bytedance.sdk.commonsdk.biz.proguard.gson.ArrayTypeAdapter;
import com.bytedance.sdk.commonsdk.biz.proguard.gson.CollectionTypeAdapterFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class GsonAdaptersTest {

    static class Base {
        int a = 1;
    }

    static class Sub extends Base {
        int b = 2;
    }

    /**
     * Factories registered on the builder are consulted before Gson's built-in ones, so these two
     * win for arrays and collections.
     */
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapterFactory(ArrayTypeAdapter.FACTORY)
            .registerTypeAdapterFactory(new CollectionTypeAdapterFactory(new ConstructorConstructor(Collections.emptyMap(), true, Collections.emptyList())))
            .create();

    @Test
    public void arraysOfPrimitivesAndObjectsRoundTripAndNullIsJsonNull() throws Exception {
        assertTrue(gson.getAdapter(int[].class) instanceof ArrayTypeAdapter);
        assertEquals("[1,2,3]", gson.toJson(new int[]{1, 2, 3}));
        assertArrayEquals(new int[]{4, 5}, gson.fromJson("[4,5]", int[].class));
        assertArrayEquals(new String[]{"x", null}, gson.fromJson("[\"x\",null]", String[].class));
        assertEquals("[1,\"a\"]", gson.toJson(new Object[]{1, "a"}));
        // The adapter handles null itself: it writes JSON null and reads null back as null, not as
        // an empty array.
        assertEquals("null", gson.getAdapter(int[].class).toJson(null));
        assertNull(gson.getAdapter(int[].class).fromJson("null"));
    }

    @Test
    public void aJsonNullInAPrimitiveArrayThrows() {
        // An int slot cannot hold null, so the read is rejected with IllegalArgumentException
        // instead of storing 0.
        assertThrows(IllegalArgumentException.class, () -> gson.fromJson("[1,null]", int[].class));
    }

    @Test
    public void collectionsRoundTripInTheirDeclaredKind() throws Exception {
        Type setType = new TypeToken<Set<String>>() { }.getType();
        // The adapter's enclosing class shows that it came from the custom factory.
        assertEquals(CollectionTypeAdapterFactory.class, gson.getAdapter(TypeToken.get(setType)).getClass().getEnclosingClass());
        Set<String> set = gson.fromJson("[\"b\",\"a\",\"b\"]", setType);
        assertTrue(set instanceof LinkedHashSet);
        // A Set<String> is built as a LinkedHashSet, so the duplicate "b" is dropped and the
        // first-seen order b, a survives the write.
        assertEquals(Arrays.asList("b", "a"), Arrays.asList(set.toArray()));
        assertEquals("[\"b\",\"a\"]", gson.toJson(set, setType));
        assertNull(gson.getAdapter(List.class).fromJson("null"));
        assertEquals("null", gson.getAdapter(List.class).toJson(null));
    }

    @Test
    public void elementsAreWrittenWithTheirRuntimeTypeWhereMoreSpecific() {
        Type listType = new TypeToken<List<Base>>() { }.getType();
        // The declared element type is Base but the value is a Sub, so the runtime wrapper picks
        // Sub's reflective adapter and b is written too, ahead of the inherited a.
        assertEquals("[{\"b\":2,\"a\":1}]", gson.toJson(Collections.singletonList(new Sub()), listType));
        assertEquals("[{\"b\":2,\"a\":1}]", gson.toJson(new Base[]{new Sub()}));
    }
}
