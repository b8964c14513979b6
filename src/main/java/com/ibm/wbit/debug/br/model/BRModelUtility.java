/*
 * Resolves business rule model resources from workspace files and classifies model objects for the
 * debugger. getModelResource checks the BRUtilityStorage cache first, loads the file through a
 * fresh EMF resource set on a miss, and stores the result back. getTreeIterator and
 * getFirstElement then walk the loaded rule set or table. Most classifiers accept only a
 * PartialExpression and test the type of its direct container, so each is-method is a null check
 * on its matching get-method.
 */
package com.ibm.wbit.debug.br.model;

import com.ibm.wbiservers.brules.core.codegen.RuleLogicCodeGenerator;
import com.ibm.wbit.br.core.model.AssertionRule;
import com.ibm.wbit.br.core.model.DocumentRoot;
import com.ibm.wbit.br.core.model.PartialExpression;
import com.ibm.wbit.br.core.model.RuleSet;
import com.ibm.wbit.br.core.model.Table;
import com.ibm.wbit.br.core.model.TemplateInstanceExpression;
import com.ibm.wbit.br.core.model.TreeAction;
import com.ibm.wbit.br.core.model.TreeActionTerm;
import com.ibm.wbit.br.core.model.TreeConditionTerm;
import com.ibm.wbit.br.core.model.TreeConditionValue;
import com.ibm.wbit.debug.br.utility.BRUtilityStorage;
import com.ibm.wbit.debug.logger.Logger;
import com.ibm.wbit.model.utils.markers.EMFMarkerManager;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;

public class BRModelUtility {
    public static final String copyright = "Licensed Material - Property of Example Corp <<PART NUMBER - 5724-I66>> (C) Copyright Example Corp. 2004, 2009 - All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."
            .intern();

	static Logger logger = new Logger ( BRModelUtility.class );

	/**
	 * Returns an iterator of the model that underlies the debug logic, if applicable <br>
	 *  
	 * @param resource A business rules model resource
	 * 
	 * @return A iterator of the model. May be null.
	 */
	public static TreeIterator getTreeIterator(Resource resource){
		// Assumes a non-null resource with at least one root object. get(0) throws on empty
		// contents, and the cast fails if the root is not a DocumentRoot.
		DocumentRoot documentRoot = (DocumentRoot) resource.getContents().get(0);
		Table table = documentRoot.getTable();
		RuleSet ruleSet = documentRoot.getRuleSet();
		// A rule set wins over a table when both are set. If neither is set the result is null, so
		// callers must check it.
		if(ruleSet != null){		
			return ruleSet.eAllContents();
		}
		if(table != null){
			return table.eAllContents();
		}
		return null;
		
	}
	
	/**
	 * Returns a PartialExpression from a BR file.
	 * 
	 * @param file A IFile handle to a BR file
	 * 
	 * @return An EObject reference that is an instance of PartialExpression. May return null.
	 */
	public static EObject getFirstElement( IFile file){
		Resource resource = getModelResource(file);
		TreeIterator it = getTreeIterator(resource);
		// The null check covers models with neither a rule set nor a table. The iterator walks all
		// descendants depth first, and the first PartialExpression met is returned.
		while(it != null && it.hasNext()){
			Object obj = it.next();
			if(obj instanceof PartialExpression){
				return (EObject) obj;
			}
		}
		return null;
	}

	public static Resource getModelResource(IFile file){
		if(file == null){
			return null;
		}
		Resource resource = null; 
		// resource is always null at this point, so the cache is consulted on every call.
		if(resource == null){
			resource = BRUtilityStorage.getInstance().retrieveModel(file);
			if(resource == null){
				resource = load(file); 
			}
		}
		// Runs on cache hits too, putting the same resource back for the file.
		BRUtilityStorage.getInstance().storeModel(file, resource );		
		return resource;
	}
	/**
	 * Return the class name underlying the BR file .<br>
	 * @param resource BR file
	 * 
	 * @return The qualified target class name, or null if the resource is null
	 */
	public static String getClassNamePattern(IResource resource){
		if(resource == null){
			return null;
		}
		String classNamePattern = RuleLogicCodeGenerator.getQualifiedTargetClassName(resource);
		return classNamePattern;
	}
	/**
	 * Each call builds its own ResourceSetImpl, so separately loaded models share no resource set.
	 * With loadOnDemand true, getResource loads the file and throws a runtime exception if loading
	 * fails. For example, full path /Proj/rules/a.brg becomes platform:/resource/Proj/rules/a.brg.
	 */
	protected static Resource load(IFile file){
		ResourceSetImpl set = new ResourceSetImpl();
		String uriString = file.getFullPath().toString();
		URI uri = URI.createPlatformResourceURI(uriString);
		return set.getResource(uri, true);
	}
	
	public static boolean isConditionTerm(EObject obj){
		PartialExpression partial = getPartialExpression(obj);
		if(partial == null){
			return false;
		}
		// Only the direct container counts, so a PartialExpression nested deeper under a condition
		// term gives false.
		TreeConditionTerm parent = getTreeConditionTerm(partial);
		if(parent == null){
			return false;
		}
		return true;
		
	}
	
	/**
	 * Tests the object itself rather than the container of a PartialExpression.
	 */
	public static boolean isAssertionRule(EObject obj){
	    if (obj instanceof AssertionRule)
	        return true;
	    else
	        return false;
	}
	
	public static TreeConditionTerm getTreeConditionTerm(EObject obj){
		PartialExpression partial = getPartialExpression(obj);
		if(partial == null){
			return null;
		}
		EObject parent = partial.eContainer();
		if(parent instanceof TreeConditionTerm){
			return (TreeConditionTerm) parent;
		}	
		return null;	}
	public static TreeConditionValue getTreeConditionValue(EObject obj){
		PartialExpression partial = getPartialExpression(obj);
		if(partial == null){
			return null;
		}
		EObject parent = partial.eContainer();
		if(parent instanceof TreeConditionValue){
			return (TreeConditionValue) parent;
		}	
		return null;
	}
	
	public static boolean isConditionValue(EObject obj){
        TreeConditionValue value = getTreeConditionValue(obj);
        if(value == null){
            return false;
        }
        return true;
        
    }
	
	public static boolean isActionTerm(EObject obj){
		TreeActionTerm term = getTreeActionTerm(obj);
		if(term == null){
			return false;
		}
		return true;	
	}
	
	/**
	 * Like isAssertionRule, this checks the object's own type and does not go through
	 * getPartialExpression.
	 */
	public static TemplateInstanceExpression getTreeTemplate(EObject obj){
		if(obj instanceof TemplateInstanceExpression){
			return (TemplateInstanceExpression) obj;
		}
		return null;		
	}
	
	public static TreeActionTerm getTreeActionTerm(EObject obj){
		PartialExpression partial = getPartialExpression(obj);
		if(partial == null){
			return null;
		}
		EObject parent = partial.eContainer();
		if(parent instanceof TreeActionTerm){
			return (TreeActionTerm) parent;
		}	
		return null;			
	}
	/**
	 * Checks for a TreeAction container, while isActionTerm checks for a TreeActionTerm container.
	 * A single PartialExpression can satisfy at most one of the two.
	 */
	public static boolean isActionValue(EObject obj){
		TreeAction action = getTreeAction(obj);
		if(action == null){
			return false;
		}
		return true;				
	}
	public static TreeAction getTreeAction(EObject obj){
		PartialExpression partial = getPartialExpression(obj);
		if(partial == null){
			return null;
		}		
		EObject parent = partial.eContainer();
		if(parent instanceof TreeAction){
			return (TreeAction) parent;
		}	
		return null;			
	}	
		
	/**
	 * A null argument fails instanceof and yields null, so every classifier above treats null
	 * input as no match.
	 */
	public static PartialExpression getPartialExpression(EObject obj){
		if(obj instanceof PartialExpression){
			return (PartialExpression) obj;
		}
		return null;
	}
    
    /**
     * Any exception from loading the model or resolving the marker is printed and turned into a
     * null result.
     */
    public static EObject getEObject(IFile file, IMarker marker) {
        try {
            return EMFMarkerManager.getEMFObject( marker, getModelResource( file ) );
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
