// Stand-in for the libverify SDK's content payload (content.ContentData): the data of a ContentApiResponse.
package content;

public class ContentData {
}
