package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name: it hands layouts to the app module's mapper,
 * which in turn collects the mappers of the modules it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new co.renlefen.jagger.DataBinderMapperImpl());
  }
}
