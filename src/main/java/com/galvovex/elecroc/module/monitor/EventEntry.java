/*
 * Wraps one event as a read-only row of the event table. Columns 0, 1 and 2 give the event's ID,
 * time and content, each wrapped in a ColorValue that carries a color taken from the event's
 * status. setValue ignores every write.
 */
package com.galvovex.elecroc.module.monitor;

import com.galvovex.ecc.spec.IEvent;
import com.galvovex.ecc.spec.IStatus;
import com.galvovex.elecroc.common.ColorValue;
import com.galvovex.elecroc.common.widget.sort.Indexable;
import com.galvovex.elecroc.model.jtp.JTPStatus;

import java.awt.Color;

/**
 * 事件消息Table单个项目Entry
 */
public class EventEntry
    implements Indexable
{
    private IEvent event;

    public EventEntry(IEvent event)
    {
        this.event = event;
    }

    public Object getValue(int index)
    {
        Color c = getStatusColor(); //获取事件状态对应的显示颜色
        switch(index)
        {
        case 0:
            return new ColorValue(c, new Integer(event.getID()));
        case 1:
            return new ColorValue(c, event.getTime());
        case 2:
            return new ColorValue(c, event.getContent());
        // Indexes past 2 return an empty plain string instead of a ColorValue.
        default:
            return "";
        }
    }

    public void setValue(Object value, int index)
    {
    }

    public IEvent getEvent()
    {
        return event;
    }
    
    /**
     * 获取事件状态对应的显示颜色,这里仅针对JTPStatus
     * @return
     */
    public Color getStatusColor()
    {
        Color c;
        // An event that exposes a status gets the background color of a JTPStatus built from its
        // status code. Any other event is drawn in black.
        if(event instanceof IStatus)
        {
            JTPStatus js=new JTPStatus(((IStatus)event).getEventStatus());
            c=js.getBgColor();
        }
        else
        {
            c=Color.black;
        }
        return c;
    }
}
