/*
 * Holds one step's fetched results as a node in a tree: a record store, the data source it came
 * from, the fetch context that drove the fetch, and messages raised along the way. Nodes link to a
 * parent and an ordered child list, and getAllMessages gathers the messages of the whole subtree,
 * this node's own first and then each child's in list order.
 */
package jaltenix.css.core.process.datafetching;

import jaltenix.css.core.environment.CSSDataSource;
import jaltenix.css.core.process.datafetching.datastore.DataRecordStore;
import jaltenix.css.core.process.datafetching.datastore.memory.MemoryDataRecordStore;
import jaltenix.css.core.process.datafetching.message.ModuleStepMessage;
import jaltenix.ff.common.core.utils.FlexCommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the data store for a specified model step
 *
 */
class ModuleStepDataNode
{
  private ModuleStepDataNode mParent;
  /**
   * Stays null until addChild or setChildren is called, so getChildren can return null and callers
   * must check for it.
   */
  private List<ModuleStepDataNode> mChildren;
  /**
   * Starts as a new in-memory store, so getDataStore returns a store before any fetch;
   * setDataStore replaces it.
   */
  private DataRecordStore mDataStore = new MemoryDataRecordStore();
  private CSSDataSource mDataSource;
  private ModuleStepFetchContext mFetchContext;
  private List<ModuleStepMessage> mMessages = new ArrayList<>();

  public ModuleStepDataNode()
  {
    //new instance
  }

  public ModuleStepDataNode getParent()
  {
    return mParent;
  }

  void setParent(ModuleStepDataNode pParent)
  {
    this.mParent = pParent;
  }

  public List<ModuleStepDataNode> getChildren()
  {
    return mChildren;
  }

  void setChildren(List<ModuleStepDataNode> pChildren)
  {
    this.mChildren = pChildren;
  }

  /**
   * Creates the list on first use; children keep the order in which they are added.
   */
  void addChild(ModuleStepDataNode pChild)
  {
    if(mChildren == null)
    {
      mChildren = new ArrayList<>();
    }
    mChildren.add(pChild);
  }

  public List<ModuleStepMessage> getAllMessages()
  {
    // The children's messages are added to a new list, so this node's own list is left unchanged.
    List<ModuleStepMessage> messages = new ArrayList<>(getMessages());
    if(FlexCommonUtils.isNotEmpty(getChildren()))
    {
      // Recursion is depth-first: each child contributes its own messages followed by those of its
      // descendants.
      messages.addAll(getChildren().stream().flatMap(child -> child.getAllMessages().stream()).toList());
    }
    return messages;
  }

  public List<ModuleStepMessage> getMessages()
  {
    if(mMessages == null)
    {
      mMessages = new ArrayList<>();
    }
    return mMessages;
  }

  public void addMessage(ModuleStepMessage pMessage)
  {
    getMessages().add(pMessage);
  }

  public CSSDataSource getDataSource()
  {
    return mDataSource;
  }

  void setDataSource(CSSDataSource pDataSource)
  {
    this.mDataSource = pDataSource;
  }

  public ModuleStepFetchContext getFetchContext()
  {
    return mFetchContext;
  }

  void setFetchContext(ModuleStepFetchContext pFetchContext)
  {
    this.mFetchContext = pFetchContext;
  }

  public DataRecordStore getDataStore()
  {
    return mDataStore;
  }

  public void setDataStore(DataRecordStore pDataStore)
  {
    this.mDataStore = pDataStore;
  }

  @Override
  public String toString()
  {
    // Needs a fetch context to be set first; a missing data source prints as null.
    return String.format("{step: %s, environment: %s, %s}", mFetchContext.getBaseModuleStep().getCode(),
      mDataSource != null ? mDataSource.getName() : null, mDataStore);
  }
}
