// Host stand-in (Forge): hands each posted event to the listeners of its type.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class IEventBus
{
    private final List<Consumer<Event>> listeners = new ArrayList<>();

    public void register(Object target)
    {
        for (Method method : target.getClass().getMethods())
        {
            if (method.isAnnotationPresent(SubscribeEvent.class))
            {
                listeners.add(event -> {
                    if (method.getParameterTypes()[0].isInstance(event))
                    {
                        try { method.invoke(target, event); }
                        catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
                    }
                });
            }
        }
    }

    // The mod bus carries only FMLCommonSetupEvent here, so such a consumer takes every event on its bus.
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener)
    {
        listeners.add((Consumer<Event>) listener);
    }

    public boolean post(Event event)
    {
        listeners.forEach(listener -> listener.accept(event));
        return event.isCanceled();
    }
}
