package androidx.databinding;

/**
 * The per-app mapper the data binding runtime loads by this name (the binding compiler writes it
 * in an Android build): it hands every layout to the app's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    // Only the app's own mapper is added, so every layout lookup goes to it.
    addMapper(new com.sysalio.driversguide.GeneratedDataBinderMapper());
  }
}
