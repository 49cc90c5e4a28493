/*
 * Checks the name lookups of DimensionOrder and MetaObjectType: a known name gives its constant or
 * order, and matching is case sensitive. For an unknown name getOrderByName returns null, while
 * nameOf and fromObjectClassCode throw.
 */
package td.enterprise.dmp.common.meta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;

public class MetaLookupTest {

    @Test
    public void dimensionOrderByName() throws Exception {
        assertEquals(DimensionOrder.OBJECT_TYPE, DimensionOrder.nameOf("object_type"));
        assertEquals(Integer.valueOf(3), DimensionOrder.getOrderByName("tenant_id"));
        assertNull(DimensionOrder.getOrderByName("TENANT_ID"));
        try {
            DimensionOrder.nameOf("TENANT_ID");
            fail("unknown name must throw");
        } catch (Exception expected) {
        }
    }

    @Test
    public void metaObjectTypeByClassCode() throws Exception {
        assertEquals(MetaObjectType.SAC, MetaObjectType.fromObjectClassCode("MetaStaticAttributeCollection"));
        try {
            // fromObjectClassCode matches the class code, such as MetaStaticAttributeCollection,
            // not the constant's own name SAC.
            MetaObjectType.fromObjectClassCode("SAC");
            fail("unknown class code must throw");
        } catch (Exception expected) {
        }
    }
}
