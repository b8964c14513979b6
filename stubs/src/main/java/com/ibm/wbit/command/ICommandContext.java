/* Stand-in for the rule IDE's command framework (com.ibm.wbit.command.ICommandContext); no members are used. */
package com.ibm.wbit.command;

public interface ICommandContext {
}
