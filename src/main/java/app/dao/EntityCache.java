package app.dao;

/**
 * Per-wrapper entity cache owned by {@link DaoWrapper}; each wrapper creates its own.
 */
public class EntityCache {
}
