/*
 * Collects the string keys and numeric codes that the metadata code shares: Excel model and sheet
 * names, UI map keys, tag bitmap columns with their ${...} placeholders, bitmap kinds, bitmap
 * dimensions and attribute group types, each set in its own nested class. Several values repeat
 * other types: the crowd model sheet names equal the MetaObjectType class codes, and the bitmap
 * dimension names equal the DimensionOrder names. Many String fields here are static but not
 * final, so they are not constant expressions and are read at run time.
 */
package td.enterprise.dmp.common.meta;

/**
 * All members are static, so they are reached through the class or its nested classes, and no
 * instance state is kept.
 */
public class MetadataConstants {
    /**
     * 物理模型excel
     */
    public static String PHYSICS_MODEL = "physics_model";

    /**
     * 对象模型excel
     */
    public static String OBJECT_MODEL = "object_model";

    /**
     * 圈人模型excel
     */
    public static String CROWD_MODEL = "crowd_model";

    /**
     * 数据运营模型excel
     */
    public static String OPERATOR_MODEL = "operator_model";

    /**
     * excel文件后缀
     */
    public static String FILE_SUFFIX = ".xlsx";

    /**
     * 是
     */
    public static String VALUE_YES = "是";

    /**
     * excel参数配置
     */
    public static String META_OBJECT_CONFIG = "MetaObjectConfig";

    /**
     * 属性conf_key的后缀：[对象]_attribute
     */
    public static final String ATTRIBUTE_SUFFIX = "_attribute";

    /**
     * These deprecated codes hold the same numbers that MetaObjectType.value() returns: account 1,
     * behavior 2, business object 3, static attribute collection 4.
     */
    @Deprecated
    public static final int META_OBJECT_ACCOUNT_TYPE = 1;
    @Deprecated
    public static final int META_OBJECT_SAC_TYPE = 4; //自定义属性集合
    @Deprecated
    public static final int META_OBJECT_BEHAVIOR_TYPE = 2; // 行为
    @Deprecated
    public static final int META_OBJECT_BUSINESS_TYPE = 3; // 多对象关联关系
    public static final String META_ACCOUNT_ID_TYPE_ACCOUNT = "account_id"; //账号
    public static final String META_DATA_SOURCE_TYPE = "DATA_SOURCE_TYPE"; //数据源标识
    /**
     * The main-account flag uses 1 for the main account and 0 otherwise, the same 1/0 shape as
     * STATUS_ENABLED and STATUS_DISABLED in MetaCommonConstants.
     */
    public static final int META_MAIN_ACCOUNT_TYPE = 1; //主账号
    public static final int META_NOT_MAIN_ACCOUNT_TYPE = 0; //非主账号

    /**
     * 物理模型常量
     */
    public static class MetaPhysicsModelConstants {
        /**
         * 物理表
         */
        public static String PHY_TABLE = "PhyTable";

        /**
         * 物理表字段
         */
        public static String PHY_TABLE_COLUMN = "PhyTableColumn";

        /**
         * 数据源
         */
        public static String DATA_SOURCE = "data_source";
        /**
         * 物理表关联关系
         */
        public static String SOURCE_TABLE_RELATIONSHIP = "source_table_relationship";
    }

    /**
     * 对象模型常量
     */
    public static class MetaObjectModelConstants {
        /**
         * 对象
         */
        public static String META_OBJECT = "MetaObject";
        /**
         * 对象链接
         */
        public static String META_OBJECT_LINK = "MetaObjectLink";
        /**
         * 对象关联
         */
        public static String OBJECT_RELATIONSHIP = "object_relationship";
        /**
         * 对象关联明细
         */
        public static String OBJECT_RELATIONSHIP_DETAIL = "object_relationship_detail";
        /**
         * 对象关联物理表
         */
        public static String OBJECT_PHYTABLE_MAPPING = "object_phytable_mapping";
        /**
         * 属性和字段的映射
         */
        public static String ATTRIBUTE_COLUMN_MAPPING = "attribute_column_mapping";
    }

    /**
     * 圈人模型常量
     */
    public static class MetaCrowdModelConstants {
        /**
         * 用户视图
         */
        public static String META_USER_PROFILE = "MetaUserProfile";
        /**
         * 账号表
         */
        public static String META_ACCOUNT = "MetaAccount";
        /**
         * 行为
         */
        public static String META_BEHAVIOR = "MetaBehavior";
        /**
         * 业务对象
         */
        public static String META_BUSINESS_OBJECT = "MetaBusinessObject";
        /**
         * 静态属性集合
         */
        public static String META_STATIC_ATTRIBUTE_COLLECTION = "MetaStaticAttributeCollection";
        /**
         * 标签表
         */
        public static String META_TAG = "MetaTag";
        /**
         * 人群定义
         */
        public static String META_CROWD = "MetaCrowd";
        /**
         * 账号类型
         */
        public static String ACCOUNT_ID_TYPE = "account_id_type";
        /**
         * 对象类型
         */
        public static String OBJECT_CLASS = "object_class";


        /**
         * 对象类型与对象关联实例关系
         */
        public static String OBJECT_CLASS_INSTANCE = "object_class_instance";

        /**
         * 属性分组
         */
        public static String ATTRIBUTE_GROUP = "attribute_group";

        /**
         * 属性/标签/行为分组关系表
         */
        public static String ATTRIBUTE_GROUP_RELATIONSHIP = "attribute_group_relationship";
    }

    /**
     * Map keys for model metadata handed to the UI. The values are camelCase, so they differ from
     * the outer constants of the same field name; for example, CROWD_MODEL here is "crowdModel"
     * while the outer CROWD_MODEL is "crowd_model".
     */
    public static class MetaUiConstants {
        /**
         * 圈人模型元数据
         */
        public static String CROWD_MODEL = "crowdModel";
        /**
         * 属性分组map
         */
        public static String META_ATTRIBUTE_GROUP_MAP = "metaAttributeGroupMap";

        /**
         * 运营模型元数据
         */
        public static String OPERATOR_MODEL = "operatorModel";
        /**
         * 账号类型map
         */
        public static String META_ACCOUNT_ID_TYPE_MAP = "metaAccountIdTypeMap";
        /**
         * 账号表map
         */
        public static String META_ACCOUNT_MAP = "metaAccountMap";
        /**
         * 行为分组
         */
        public static String META_BEHAVIOR_MAP = "metaBehaviorGroup";
        /**
         * 行为
         */
        public static String META_BEHAVIORS = "metaBehaviors";
        /**
         * 群体画像与账号关联
         */
        public static String META_ACCOUNT_CROWD_PORTRAIT = "metaAccountCrowdPortrait";
    }

    /**
     * Column names of a tag bitmap row and ${name} placeholder tokens for them; every field in
     * this class is final, unlike most String fields of the outer class.
     */
    public static class MetaTagModelConstants {
        /**
         * tenant_id, account_id_type, object_type and object_id are the same strings as the four
         * DimensionOrder names and the MetaBitmapDimensionConstants values, while offset and
         * bitmap have no position there.
         */
        public static final String OFFSET_COL = "offset";
        public static final String TENANT_ID_COL = "tenant_id";
        public static final String ACCOUNT_ID_TYPE_COL = "account_id_type";
        public static final String OBJECT_TYPE_COL = "object_type";
        public static final String OBJECT_ID_COL = "object_id";
        public static final String BITMAP_COL = "bitmap";

        /**
         * Each placeholder wraps its column name, so renaming a column constant renames its
         * placeholder too; for example, OFFSET_PLACEHOLDER is "${offset}" and
         * TENANT_ID_PLACEHOLDER is "${tenant_id}".
         */
        public static final String OFFSET_PLACEHOLDER = "${" + OFFSET_COL + "}";
        public static final String TENANT_ID_PLACEHOLDER = "${" + TENANT_ID_COL + "}";
        public static final String ACCOUNT_ID_TYPE_PLACEHOLDER = "${" + ACCOUNT_ID_TYPE_COL + "}";
        public static final String OBJECT_TYPE_PLACEHOLDER = "${" + OBJECT_TYPE_COL + "}";
        public static final String OBJECT_ID_PLACEHOLDER = "${" + OBJECT_ID_COL + "}";
        public static final String BITMAP_PLACEHOLDER = "${" + BITMAP_COL + "}";

        /**
         * The tag id placeholders have no column constant behind them, so their whole text is
         * written out.
         */
        public static final String TAG_ID_PLACEHOLDER = "${tag_id}";
        public static final String TAG_RULE_ID_PLACEHOLDER = "${tag_rule_id}";
    }


    /**
     * 位图定义
     */
    public static class MetaBitmapConstants {
        /**
         * 静态属性标签
         */
        public static final String STATIC_ATTRIBUTE_TAG = "static_attribute_tag";
        /**
         * 全量用户
         */
        public static final String ALL_USER_TAG = "all_user_tag";
        /**
         * 业务标签
         */
        public static final String BIZ_TAG = "biz_tag";
        /**
         * 系统标签
         */
        public static final String SYSTEM_TAG = "system_tag";
        /**
         * 分析标签
         */
        public static final String ANALYTICS_TAG = "analytics_tag";
        /**
         * 第三方标签
         */
        public static final String THIRD_PARTY_TAG = "third_party_tag";
        /**
         * 业务标签字段
         */
        public static final String BIZ_TAG_ELEMENT = "biz_tag_element";
        /**
         * 业务分群
         */
        public static final String BIZ_CROWD = "biz_crowd";
        /**
         * 相似扩展分群
         */
        public static final String LOOK_ALIKE_CROWD = "look_alike_crowd";

        /**
         * 潜在价值人群
         */
        public static final String POTENTIAL_CROWD = "potential_crowd";
        /**
         * 转换后的业务标签
         */
        public static final String TRANSF_TAG_CROWD = "transf_tag_crowd";
        /**
         * 转换后的系统分群
         */
        public static final String TRANSF_SYSTEM_TAG_CROWD = "transf_system_tag_crowd";
        /**
         * 转换后的相似扩展分群
         */
        public static final String TRANSF_LOOKALIKE_CROWD = "transf_lookalike_crowd";
    }


    /**
     * 位图的维度定义
     */
    public static class MetaBitmapDimensionConstants {
        /**
         * 租户Id
         */
        public static final String TENANT_ID = "tenant_id";
        /**
         * 账号类型
         */
        public static final String ACCOUNT_ID_TYPE = "account_id_type";
        /**
         * 对象类型
         */
        public static final String OBJECT_TYPE = "object_type";
        /**
         * 对象Id
         */
        public static final String OBJECT_ID = "object_id";
    }

    /**
     * 属性分类型
     */
    public static class MetaAttributeGroupTypeConstants {
        /**
         * QUICK_SEARCH in this class is also reached through the deprecated
         * MetaAttributeGroupCodeConstants, so its value backs two names.
         */
        public static final String CROWD_FEATURE = "crowd_feature";
        public static final String CROWD_PORTRAIT = "crowd_portrait";
        /**
         * "user_profile" is a different string from the crowd model sheet name "MetaUserProfile"
         * and from the class code of MetaObjectType.USER_PROFILE.
         */
        public static final String USER_PROFILE = "user_profile";

        //圈人字段导出默认字段
        public static final String EXPORT_VISIBLE = "export_visible";
        //搜索默认字段
        public static final String SEARCH_VISIBLE = "search_visible";

        //搜索结果默认字段
        public static final String SEARCH_RESULT_VISIBLE = "search_result_visible";
        //快速圈人tab页字段
        public static final String QUICK_SEARCH = "quick_search";
        //标签
        public static final String TAG_VISIBLE = "tag_visible";
    }

    /**
     * 属性分组code
     */
    @Deprecated
    public static class MetaAttributeGroupCodeConstants {
        /**
         * Refers to the type constant instead of repeating "quick_search", so the two names always
         * hold the same value.
         */
        public static final String QUICK_SEARCH = MetaAttributeGroupTypeConstants.QUICK_SEARCH;
        /**
         * Unlike QUICK_SEARCH, this code has no matching attribute group type.
         */
        public static final String LOG_TIMELINE_DETAIL = "log_timeline_detail";
    }


    /**
     * 元数据序列名称
     */
    public enum MetaSequenceNameEnum {
        /**
         * No fields are attached, so each constant is known only by its name and its ordinal:
         * METAACCOUNT 0, METABEHAVIOR 1, METASAC 2. Reordering them changes the ordinals.
         */
        METAACCOUNT,//账号
        METABEHAVIOR,//行为
        METASAC;//属性
    }


}
