/*
 * Pairs each metadata object kind with a numeric type code and an object class code. It resolves a
 * kind from its class code through a static map.
 */
package td.enterprise.dmp.common.meta;

import java.util.HashMap;
import java.util.Map;

public enum MetaObjectType {
    OTHER(0, "Other"),
    ACCOUNT(1, "MetaAccount"),
    BEHAVIOR(2, "MetaBehavior"),
    BUSINESS(3, "MetaBusinessObject"),
    SAC(4, "MetaStaticAttributeCollection"),
    TAG(5,"MetaTag"),
    CROWD(6,"MetaCrowd"),
    USER_PROFILE(7,"MetaUserProfile");

    /**
     * Declared after the constants, so the static block that fills it runs only once all eight
     * constants exist.
     */
    private static Map<String, MetaObjectType> objectClassCodeMap = new HashMap<>();


    static {
        init();
    }


    private static void init() {
        for (MetaObjectType metaObjectType : MetaObjectType.values()) {
            objectClassCodeMap.put(metaObjectType.objectClassCode, metaObjectType);
        }
    }


    private int typeCode;

    private String objectClassCode;


    MetaObjectType(int typeCode, String objectClassCode) {
        this.typeCode = typeCode;
        this.objectClassCode = objectClassCode;
    }


    public int value() {
        return this.typeCode;
    }


    public String objectClassCode() {
        return this.objectClassCode;
    }

    /**
     * The lookup is exact and case-sensitive; for example, "MetaTag" gives TAG (value 5), while an
     * unknown code, null included, finds no entry and throws.
     */
    public static MetaObjectType fromObjectClassCode(String objectClassCode) throws Exception {
        MetaObjectType metaObjectType = objectClassCodeMap.get(objectClassCode);
        if (metaObjectType == null) {
            throw new Exception("Not Found this objectClassCode: " + objectClassCode);
        }
        return metaObjectType;

    }

}
