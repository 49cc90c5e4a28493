/*
 * Holds the enabled and disabled status flags (1 and 0) and the kinds of metadata handling, each
 * carrying a string type code and a display label.
 */
package td.enterprise.dmp.common.meta;

public class MetaCommonConstants {


    public static final int STATUS_ENABLED = 1;
    public static final int STATUS_DISABLED = 0;

    @Deprecated
    public static final String META_DATA_HANDLE_CODE = "MetaDataHandle";

    /**
     * 元数据处理类型
     */
    public enum MetaDataHandleEnum {
        /**
         * typeOf returns the codes "1" to "3" here, and nameOf returns the label, not the enum
         * constant's own name.
         */
        BackUp("1","备份"),Restore("2","还原"),CleanUp("3","清空");

        /**
         * 类型
         */
        private String type;

        /**
         * 名称
         */
        private String name;

        MetaDataHandleEnum(String type,String name){
            this.type = type;
            this.name = name;
        }

        public String typeOf(){
            return this.type;
        }

        public String nameOf(){
            return this.name;
        }
    }


}
