/*
 * Checks every resource pinned in public.xml against two sources of the same name: the int
 * constant in the holder classes mapped from its type, and the field in the generated R inner
 * class for that type. Each `<public>` element gives a type, a name and an id. The name is turned
 * into a Java field name and looked up by reflection. Both lookups must equal the pinned id, and
 * the assertion message names the resource that differs.
 */
package com.velvitia.face.blender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/** Each resource pinned in public.xml keeps the value that the *Res classes give its name. */
public class ResourcePinsTest {
    /**
     * Resource type to the holder classes searched, in order, for its field; menu is the one type
     * with two holders. A pinned type missing from this map makes HOLDERS.get return null, and the
     * loop below then fails the test with a NullPointerException.
     */
    private static final Map<String, Class<?>[]> HOLDERS = Map.of(
            "id", new Class<?>[] {IdRes.class}, "string", new Class<?>[] {StringRes.class},
            "layout", new Class<?>[] {LayoutRes.class}, "attr", new Class<?>[] {AttrRes.class},
            "anim", new Class<?>[] {AnimRes.class}, "bool", new Class<?>[] {BoolRes.class},
            "integer", new Class<?>[] {IntegerRes.class}, "raw", new Class<?>[] {RawRes.class},
            "style", new Class<?>[] {ResourceIds.class},
            "menu", new Class<?>[] {MenuRes.class, SelectHistoryRes.class});

    @Test
    public void pinnedIdsEqualTheirResValuesAndTheBuiltR() throws Exception {
        NodeList pins = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("src/main/res/values/public.xml")).getElementsByTagName("public");
        // Without this, a public.xml with no pins would pass with nothing checked.
        assertTrue(pins.getLength() > 0);
        for (int i = 0; i < pins.getLength(); i++) {
            Element pin = (Element) pins.item(i);
            String type = pin.getAttribute("type");
            // Resource names may hold dots but Java fields cannot, so "a.b" is looked up as field
            // "a_b".
            String field = pin.getAttribute("name").replace('.', '_');
            // Integer.decode takes both plain decimal and the 0x hex form.
            int id = Integer.decode(pin.getAttribute("id"));
            Integer held = null;
            for (Class<?> holder : HOLDERS.get(type)) {
                try {
                    // getInt(null) reads a static field; a holder without the field throws
                    // NoSuchFieldException, which moves the search on to the next holder.
                    held = holder.getField(field).getInt(null);
                    break;
                } catch (NoSuchFieldException ignored) {
                    // the other holder of this type may have it
                }
            }
            // held is still null when no holder has the field, so the equality fails with
            // type/field as the message.
            assertEquals(type + "/" + field, Integer.valueOf(id), held);
            // The nested R class is found by binary name, for example R$id for type "id".
            assertEquals(type + "/" + field, id,
                    Class.forName(R.class.getName() + "$" + type).getField(field).getInt(null));
        }
    }
}
