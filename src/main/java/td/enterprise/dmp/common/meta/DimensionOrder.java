/*
 * Maps the four lowercase bitmap dimension names to fixed positions 0 to 3. It resolves them by
 * name through a static map that the static block fills once all constants exist.
 */
package td.enterprise.dmp.common.meta;

import java.util.HashMap;
import java.util.Map;

public enum DimensionOrder {
    ACCOUNT_ID_TYPE("account_id_type", 0),//账号类型
    OBJECT_ID("object_id", 1), //对象Id
    OBJECT_TYPE("object_type", 2), //对象类型
    TENANT_ID("tenant_id", 3);//租户Id

    private String name;
    private Integer order;
    private static final Map<String, DimensionOrder> map = new HashMap<>();

    static {
        init();
    }

    DimensionOrder(String name, Integer order) {
        this.name = name;
        this.order = order;
    }

    private static void init() {
        // Keys are the lowercase name field, not the constant name, so "tenant_id" resolves but
        // "TENANT_ID" does not.
        for (DimensionOrder dimensionOrder : DimensionOrder.values()) {
            map.put(dimensionOrder.name, dimensionOrder);
        }
    }

    public static DimensionOrder nameOf(String name) throws Exception {
        DimensionOrder dimensionOrder = map.get(name);
        if (dimensionOrder == null) {
            throw new Exception("can not found this name : " + name);
        }
        return dimensionOrder;
    }

    /**
     * Unlike nameOf, an unknown name gives null instead of an exception; for example,
     * "object_type" yields 2.
     */
    public static Integer getOrderByName(String name) throws Exception {
        DimensionOrder dimensionOrder = map.get(name);
        if(null == dimensionOrder){
            return null;
        }
        return dimensionOrder.getOrder();
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }
}
