/*
 * Enumerates four edit operations, ADD, EDIT, DEL and NO_CHANGE, as fixed instances stored at
 * indices 0 to 3 of a static array. toString returns the stored name, which for NO_CHANGE is
 * "NOCHANGE" without an underscore.
 */
package MTT;

//操作
final public class EOperate
{
    static private EOperate[] instancesByIndex = new EOperate[4];

    public static final EOperate ADD = new EOperate(0, 0, "ADD"); 
    public static final EOperate EDIT = new EOperate(1, 1, "EDIT"); 
    public static final EOperate DEL = new EOperate(2, 2, "DEL"); 
    public static final EOperate NO_CHANGE = new EOperate(3, 3, "NOCHANGE"); 

    @Override
    public String toString()
    {
        return name;
    }

    private EOperate(int index, int id, String name)
    {
        this.name = name;
        this.id = id;
        instancesByIndex[index] = this;
    }

    private String      name = new String();
    private int id;
}
