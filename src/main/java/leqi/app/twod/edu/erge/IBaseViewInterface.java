package leqi.app.twod.edu.erge;

/**
 * Separates building a view from loading its data; the interface itself enforces no call order.
 */
public abstract interface IBaseViewInterface {

	public abstract void initView();

	public abstract void initData();

}
